/*
 * Declares asynchronous area lookups, either top-level or under a moduleId, each returning a
 * cancel handle.
 */
package com.solvero.net;

import com.solvero.api.ApiCallback;
import com.solvero.model.net.AreaModel;

import java.util.List;

import org.xutils.common.Callback;

public interface AreaApi {

    Callback.Cancelable getAreas(ApiCallback<List<AreaModel>> callback);

    Callback.Cancelable getSubAreas(String moduleId, ApiCallback<List<AreaModel>> callback);
}
