package com.dorretia.app.contacts
