package com.dorretia.app.khatm
