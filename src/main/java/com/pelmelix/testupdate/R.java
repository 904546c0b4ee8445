package com.pelmelix.testupdate;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f020085;
    }
    public static final class layout {
        public static final int main = 0x7f03004c;
    }
    public static final class string {
        public static final int app_name = 0x7f0b0017;
    }
    public static final class id {
        public static final int btn = 0x7f09012c;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f060000;

        public static final int AppTheme = 0x7f060002;
    }
}
