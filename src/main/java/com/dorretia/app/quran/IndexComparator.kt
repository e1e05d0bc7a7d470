package com.dorretia.app.quran
