/*
 * One currency choice: its id and the name its spinner shows.
 */
package com.midazo.sky99idn.adapter

class UserModel(val id: String, val name: String)
