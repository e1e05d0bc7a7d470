package com.dorretia.app.home
