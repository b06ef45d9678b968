package com.solrodex.savara.model;

import java.io.Serializable;
import java.util.List;

/**
 * The farmers of a task; success_flag is an int, so a missing flag reads as 0.
 */
public class FramersListProcess {

    private GetfarmerslistBean getfarmerslist;

    public GetfarmerslistBean getGetfarmerslist() {
        return getfarmerslist;
    }

    public static class GetfarmerslistBean {

        private int success_flag;
        private String msg;
        private List<FarmersBean> farmers;

        public int getSuccess_flag() {
            return success_flag;
        }

        public List<FarmersBean> getFarmers() {
            return farmers;
        }

        /**
         * One farmer's task; status 0 is started, 1 ended, anything else not started.
         */
        public static class FarmersBean implements Serializable {
            private int atd_id;
            private String farmer_name;
            private String task_name;
            private String description;
            private String start_date;
            private String end_date;
            private String start_time;
            private String project_task_user_id;
            private String cps_id;
            private int status;

            public int getAtd_id() {
                return atd_id;
            }

            public String getFarmer_name() {
                return farmer_name;
            }

            public String getTask_name() {
                return task_name;
            }

            public String getDescription() {
                return description;
            }

            public String getStart_date() {
                return start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getProject_task_user_id() {
                return project_task_user_id;
            }

            public String getCps_id() {
                return cps_id;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
