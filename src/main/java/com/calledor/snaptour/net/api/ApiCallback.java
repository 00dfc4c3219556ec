package com.calledor.snaptour.net.api;

import com.calledor.snaptour.base.BaseActivity;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * @description: retrofit2 콜백 커스터 마이징
 */
public abstract class ApiCallback<T> implements Callback<T> {

	private BaseActivity mActivity;

	public ApiCallback() {
		super();
	}

	public ApiCallback(BaseActivity activity) {

		mActivity = activity;
	}

	@Override
	public void onResponse(@Nullable Call<T> call, @Nullable Response<T> response) {

		if (response.body() instanceof BaseRes) {
			if (response.body()!= null && response.code() == 200) {
				onSuccess(call, response,response.body());
				return;
			}
		}
		// A non-200 status or a body that is missing or not a BaseRes is reported as a failure.
		onFailure(call, new HttpException(response));
	}

	@Override
	public void onFailure(@Nullable Call<T> call, @Nullable Throwable throwable) {

		if (null != throwable) {
			throwable.printStackTrace();
		}
	}

	public void onSuccess(Call<T> call, Response<T> response, T body) {
	
	}

}
