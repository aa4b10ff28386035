/*
 * Base for request callbacks; HttpTask skips onResponse once cancelled is set.
 */
package com.soltebex.xiawan.lib.http;

public abstract class HttpCallback
{
  public boolean cancelled;

  public abstract void onResponse(HttpResponse2 request);
}
