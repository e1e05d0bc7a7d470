package com.dorretia.app.ui
