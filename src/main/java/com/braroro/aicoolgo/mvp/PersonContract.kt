/*
 * Contract between the person screen and its presenter: the presenter exposes profile load,
 * profile save and image upload, and the view gets matching callbacks.
 */
package com.braroro.aicoolgo.mvp

import java.io.File

interface PersonContract {
    interface View :BaseContract.BaseView{
       /**
        * Empty default bodies let a view override only the callbacks it uses.
        */
       fun postProfileSuccess(){
       }
        fun addImageSuccess(data: ImgResponse){

        }
        fun profileSuccess(data: UserBean){

        }
    }
    interface Presenter<in T>: BaseContract.BasePresenter<T>{
        fun postProfile(img: String,name: String,sex: String)
        fun addImage(file: File)
        fun profile()
    }
}
