/*
 * Stand-in for Google App Indexing's com.google.android.gms.appindexing.Action (not served by any
 * registry): an action type with the Thing it acts on and its status.
 */
package com.google.android.gms.appindexing;

public class Action {
    final String type;
    final Thing object;
    final String actionStatus;

    private Action(String type, Thing object, String actionStatus) {
        this.type = type;
        this.object = object;
        this.actionStatus = actionStatus;
    }

    public static final class Builder {
        private final String type;
        private Thing object;
        private String actionStatus;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            this.actionStatus = actionStatus;
            return this;
        }

        public Action build() {
            return new Action(type, object, actionStatus);
        }
    }
}
