package com.midazo.sky99idn

import androidx.appcompat.app.AppCompatActivity

// The screen after login; the app's code gives it no content.
class MainActivity : AppCompatActivity()
