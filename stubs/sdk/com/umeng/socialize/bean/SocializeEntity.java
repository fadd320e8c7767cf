// Stand-in for the Umeng social SDK: the share session handed to share listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
