/*
 * Mutable holder for a server reply made of a flag string and an error message, which stays an
 * empty string until set; InsertGoldPurchaseTask reads only the flag.
 */
package com.evrorex.googleinapp.billing.models;

public class Flag {
        private String flag;

        private String error_msg = "";

        public Flag(String flag) {
                this.flag = flag;
        }

        public String getError_msg() {
                return error_msg;
        }

        public String getFlag() {
                return flag;
        }

        public void setError_msg(String error_msg) {
                this.error_msg = error_msg;
        }

        public void setFlag(String flag) {
                this.flag = flag;
        }
}
