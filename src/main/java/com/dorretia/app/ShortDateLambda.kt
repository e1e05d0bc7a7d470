package com.dorretia.app
