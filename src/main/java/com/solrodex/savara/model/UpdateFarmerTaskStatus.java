/*
 * Two-level holder: the outer object keeps one nested bean, and that bean carries an int success
 * flag and a message.
 */
package com.solrodex.savara.model;

public class UpdateFarmerTaskStatus {

    /**
     * updatefarmertaskstatus : {"success_flag":0,"msg":""}
     */

    private UpdatefarmertaskstatusBean updatefarmertaskstatus;

    public UpdatefarmertaskstatusBean getUpdatefarmertaskstatus() {
        return updatefarmertaskstatus;
    }

    public void setUpdatefarmertaskstatus(UpdatefarmertaskstatusBean updatefarmertaskstatus) {
        this.updatefarmertaskstatus = updatefarmertaskstatus;
    }

    /**
     * Static, so a bean can be created without any UpdateFarmerTaskStatus instance.
     */
    public static class UpdatefarmertaskstatusBean {
        /**
         * success_flag : 0
         * msg :
         */

        private int success_flag;
        private String msg;

        /**
         * Returns 0 when the flag was never set, since int fields default to zero.
         */
        public int getSuccess_flag() {
            return success_flag;
        }

        public void setSuccess_flag(int success_flag) {
            this.success_flag = success_flag;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
