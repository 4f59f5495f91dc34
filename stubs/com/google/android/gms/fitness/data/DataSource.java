// Stand-in for Google Play services' Fit client library, which the registries here do not
// serve: where data comes from.
package com.google.android.gms.fitness.data;

public final class DataSource {
    final String packageName;
    final DataType dataType;
    final int type;

    private DataSource(String packageName, DataType dataType, int type) {
        this.packageName = packageName;
        this.dataType = dataType;
        this.type = type;
    }

    @Override
    public String toString() {
        return packageName + " " + dataType + " type " + type;
    }

    /** The builder. */
    public static final class a_2 {
        private String packageName;
        private DataType dataType;
        private int type;

        public a_2 a(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public a_2 a(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        /** Raw (0) or derived (1) data. */
        public a_2 a(int type) {
            this.type = type;
            return this;
        }

        public DataSource a() {
            return new DataSource(packageName, dataType, type);
        }
    }
}
