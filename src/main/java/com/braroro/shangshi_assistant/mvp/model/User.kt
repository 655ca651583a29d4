/*
 * Holds one user's fields as mutable strings, each starting empty.
 */
package com.braroro.shangshi_assistant.mvp.model

class User {
    var id = ""
    var name = ""
    var avatar = ""
    var password = ""
    var phone = ""
}
