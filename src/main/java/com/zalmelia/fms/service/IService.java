/*
 * Contract for starting a request whose typed response is posted to a Handler.
 */
package com.zalmelia.fms.service;

import android.content.Context;
import android.os.Handler;

import com.zalmelia.fms.entity.req.IRequest;

public interface IService {

	public IRequestHandle doRequestAsync(final Context context, IRequest request, final Handler handler);

}
