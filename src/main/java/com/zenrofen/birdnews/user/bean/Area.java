/*
 * Three nested record types, one for each level of the region tree; the outer Area holds no data
 * of its own.
 */
package com.zenrofen.birdnews.user.bean;

import java.util.List;

/**
 * The region tree of assets/region.js: provinces, their cities, and the cities' counties, each a
 * name and a code.
 */
public class Area {

    public static class AreaBean {
        private String name;
        private int code;
        /**
         * Each level keeps its children under the same field name, sub: cities here, and counties
         * inside a city.
         */
        private List<cities> sub;

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }

        public List<cities> getSub() {
            return sub;
        }

        /**
         * The class name is lowercase and is used as-is as the element type of sub.
         */
        public static class cities {
            private String name;
            private int code;
            private List<counties> sub;

            public String getName() {
                return name;
            }

            public int getCode() {
                return code;
            }

            public List<counties> getSub() {
                return sub;
            }

            /**
             * The leaf level: a county has a name and a code but no sub list.
             */
            public static class counties {
                private String name;
                private int code;

                public String getName() {
                    return name;
                }

                public int getCode() {
                    return code;
                }
            }
        }
    }
}
