/*
 * Implements Retrofit's Callback for ResponseBody calls with empty handlers, so a call using it
 * discards its response or failure.
 */
package com.belviro.zhongjiang.linghuilv.demo.me;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MyCallback<T>  implements Callback<ResponseBody> {
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }

}
