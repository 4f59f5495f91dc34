// Stand-in for Google Play services' Fit client library, which the registries here do not
// serve: where data comes from.
package com.google.android.gms.fitness.data;

public final class DataSource {
    /** Raw data, as against data derived from other sources. */
    public static final int TYPE_RAW = 0;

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
    public static final class Builder {
        private String packageName;
        private DataType dataType;
        private int type;

        public Builder setAppPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        /** Raw or derived data. */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public DataSource build() {
            return new DataSource(packageName, dataType, type);
        }
    }
}
