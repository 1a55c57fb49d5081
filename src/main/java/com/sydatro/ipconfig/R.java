package com.sydatro.ipconfig;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int mankind_ip=0x7f020000;
        public static final int mankind_ip_small=0x7f020001;
        public static final int wifi=0x7f020002;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f050000;
        public static final int dns1=0x7f050008;
        public static final int dns2=0x7f050009;
        public static final int gateway=0x7f050006;
        public static final int hostAddress=0x7f05000c;
        public static final int hostName=0x7f05000d;
        public static final int ipAddress=0x7f050004;
        public static final int leaseDuration=0x7f05000a;
        public static final int macAddress=0x7f05000b;
        public static final int mankind_label=0x7f050002;
        public static final int netmask=0x7f050005;
        public static final int scrollview=0x7f050001;
        public static final int serverAddress=0x7f050007;
        public static final int type=0x7f050003;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int mobile_net_info=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int blurb=0x7f040011;
        public static final int button_close=0x7f04000f;
        public static final int button_refresh=0x7f040010;
        public static final int dns1=0x7f040004;
        public static final int dns2=0x7f040005;
        public static final int gateway=0x7f040006;
        public static final int hostAddress=0x7f04000c;
        public static final int hostName=0x7f04000d;
        public static final int ipAddress=0x7f040007;
        public static final int leaseDuration=0x7f040008;
        public static final int macAddress=0x7f04000e;
        public static final int mobile=0x7f040003;
        public static final int netmask=0x7f040009;
        public static final int networkInfo=0x7f04000b;
        public static final int serverAddress=0x7f04000a;
        public static final int type=0x7f040001;
        public static final int wifi=0x7f040002;
    }
}
