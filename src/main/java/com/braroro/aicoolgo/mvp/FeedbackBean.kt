package com.braroro.aicoolgo.mvp

//反馈页面 我的反馈-列表
data class FeedbackBean(val category: String, val contact: String, val content: String, val createTime: String, val id: String, val img: String, val limit: String, val memberName: String, val memberPhone: String, val mid: String, val page: String, val remark: String, val reply: String, val start: String, val status: String,val updateTime: String, var imgList: ArrayList<String>)
