package com.midazo.sky99idn.adapter

// key is the drawable resource id of the language's image.
class UserLanguage(val key: Int)
