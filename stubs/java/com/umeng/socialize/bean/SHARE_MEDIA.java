// Stand-in for the Umeng share SDK (share service): the platforms a share can go to; none is
// set up here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
}
