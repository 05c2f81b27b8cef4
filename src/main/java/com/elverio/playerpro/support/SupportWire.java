package com.elverio.playerpro.support;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Messages between the player and the remote-support hub. SignalR turns them into JSON with Gson,
 * so the field names are the wire names.
 */
public final class SupportWire {
    private SupportWire() {
    }

    /** A failure the hub or the player reports: a machine code and a text for people. */
    public static final class Error {
        public String code;
        public String message;
    }

    /** "StartOrResumeSupportSession": a null sid and ownerToken ask for a new session. */
    public static final class StartRequest {
        public String deviceId;
        public String deviceName;
        public String sid;
        public String ownerToken;
        public boolean active;
    }

    /** Reply to StartRequest; code is the six-digit pairing code the supporter types. */
    public static final class Session {
        public boolean ok;
        public String sid;
        public String ownerToken;
        public String code;
        public String joinUrl;
        public String qrUrl;
        public Status status;
        public Error error;
    }

    /** "OnSupportStatus": how many supporters are connected. */
    public static final class Status {
        public int clientCount;
    }

    /** "PublishSupportStatus": whether the support screen is open on the player. */
    public static final class ActiveStatus {
        public boolean active;

        public ActiveStatus(boolean active) {
            this.active = active;
        }
    }

    /** Reply to PublishSupportStatus and KeepSupportAlive. */
    public static final class Ack {
        public boolean ok;
        public Error error;
    }

    /** "OnSupportRequest": one operation a supporter asks for, in protocol version v. */
    public static final class Request {
        /** The player spends at most this long on a request, whatever the supporter asks. */
        private static final int MAX_BUDGET_MS = 30000;
        private static final int DEFAULT_BUDGET_MS = 10000;
        public int v;
        public String rid;
        public String op;
        public JsonElement data;
        /** Time the supporter waits for the answer; 0 when not given. */
        public int timeoutMs;

        public int executionBudgetMillis() {
            return timeoutMs <= 0 ? DEFAULT_BUDGET_MS : Math.min(timeoutMs, MAX_BUDGET_MS);
        }
    }

    /** "SendSupportResult": the answer to the Request with the same rid. */
    public static final class Result {
        public String rid;
        public boolean ok;
        public JsonObject data;
        public Error error;

        public static Result success(String rid, JsonObject data) {
            Result result = new Result();
            result.rid = rid;
            result.ok = true;
            result.data = data;
            return result;
        }

        public static Result failure(String rid, String code, String message) {
            Result result = new Result();
            result.rid = rid;
            result.error = new Error();
            result.error.code = code;
            result.error.message = message;
            return result;
        }
    }
}
