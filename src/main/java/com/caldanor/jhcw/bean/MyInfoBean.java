/*
 * Holds a person's profile reply: user name, avatar, phone, total score, to-do and message counts,
 * plus nested post totals and a role name.
 */
package com.caldanor.jhcw.bean;

//个人信息
public class MyInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userName;
        private String avatar;
        private String phonenumber;
        private int totalscore;
        /**
         * Both counts are ints, so values that are never set read as 0.
         */
        private int myToDo;
        private int messageCount;
        /**
         * The nested post-total and role objects start as null, and nothing in this class creates
         * them, so check them before calling their getters.
         */
        private PostTotalBean postTotal;
        private RoleInfoBean roleInfo;

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPhonenumber() {
            return phonenumber;
        }

        public int getTotalscore() {
            return totalscore;
        }

        public int getMyToDo() {
            return myToDo;
        }

        public int getMessageCount() {
            return messageCount;
        }

        public PostTotalBean getPostTotal() {
            return postTotal;
        }

        public RoleInfoBean getRoleInfo() {
            return roleInfo;
        }

        public static class PostTotalBean {
            private int total;

            public int getTotal() {
                return total;
            }
        }

        public static class RoleInfoBean {
            /**
             * Only the role name is kept from the role part.
             */
            private String roleName;

            public String getRoleName() {
                return roleName;
            }
        }
    }
}
