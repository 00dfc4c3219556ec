package com.calledor.snaptour.net.api

import retrofit2.Call
import retrofit2.Response

interface OnResultListener<T> {
    /**
     * isSuccess is true only when rcode is 1; after a network failure, response and data are null.
     */
    fun onResult(isSuccess: Boolean, call: Call<T>?, response: Response<T>?, data: T?)
}
