package com.bravero.verio;

public final class Manifest {
    public final static class permission {
        /**
         * Full permission name, prefixed with the package name com.bravero.verio.
         */
        public final static java.lang.String C2D_MESSAGE = "com.bravero.verio.permission.C2D_MESSAGE";
    }
}
