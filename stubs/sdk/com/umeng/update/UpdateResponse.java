// Stand-in for the Umeng update SDK: an update found by a check (the stand-in never finds one).
package com.umeng.update;

public class UpdateResponse {
}
