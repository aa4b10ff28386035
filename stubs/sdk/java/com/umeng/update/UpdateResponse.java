/* Stand-in for the Umeng update SDK's update details; the app reads none of them. */
package com.umeng.update;

public class UpdateResponse {
}
