/*
 * Keeps fixed string settings on the Application subclass, where any component holding the
 * Application object can read them directly.
 */
package com.midazo.sky99idn

import android.app.Application

class GlobalVariable : Application(){
    val fromWhere: String = "app_android"
    val web_url: String = "?domain=m-site-example&lang="
    val gweb_id:String= "1023"
    val pubKey:String= "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCbEaMAnol45JlHJWyRdZ0ElNGFjF8RxVNksvjvjZZ75cU85RxHE/Qsb5noxmQRREFYHzr8UmGccAn82SRHusl8b++U VTLhs7bC9avgQoLiagj77QadbK+01tee07G56WXiu32rrn6CGlerDM+8HrBIIkM7MYx/8gter1gbXmfZOQIDAQAB"

}
