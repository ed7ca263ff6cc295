/*
 * One day name, shown as text in DateAdapter's rows.
 */
package com.midazo.sky99idn.adapter

class DateModel(val name: String)
