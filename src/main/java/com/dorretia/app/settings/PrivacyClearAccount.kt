package com.dorretia.app.settings
