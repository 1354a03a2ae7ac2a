package iplay.yo.salaamalaikum;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="iplay.yo.salaamalaikum.permission.C2D_MESSAGE";
    }
}
