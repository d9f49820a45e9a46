// Stand-in for the Umeng share SDK (share service): what one share service holds to share.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String descriptor;
    public String shareContent;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
