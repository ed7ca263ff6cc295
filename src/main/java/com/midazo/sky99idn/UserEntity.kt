/*
 * Holds the login answer: a code, and the session and user ids.
 */
package com.midazo.sky99idn

// Read by Gson from the login_submitter answer.
class UserEntity {
    class MineUserInfo(val code: String, val data: Data)

    class Data(val session_id: String, val user_id: String)
}
