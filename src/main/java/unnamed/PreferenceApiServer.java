package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.Strictness;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * HTTP server on port 9090 that reports app information and reads or writes shared preferences as JSON.
 */
public final class PreferenceApiServer extends HttpServer {

    public static final Logger logger = Logger.getLogger(PreferenceApiServer.class.getName());

    private static final String DEFAULT_PREFERENCE_NAME = "smart_karaoke_player";

    /** Keys reported by the status endpoint. */
    public static final String[] configKeys = {"id", "device_id", "android_id", "imei",
            "ethernet_mac", "wifi_mac", "cpu_arch", "manufacturer", "model_number",
            "android_version", "android_sdk_int", "app_name", "build_version", "version_code",
            "country_code", "app_session", "storage_type", "webview_package_name",
            "webview_version_code", "webview_version_name", "webview_signer_sha256",
            "song_count", "song_thumbnail_count", "youtube_offline_count", "hdd_free_space",
            "hdd_capacity", "ip_address"};

    public static final Gson gson = new GsonBuilder()
            .setStrictness(Strictness.STRICT)
            .serializeNulls()
            .create();

    public final EmojiCompatExecutor contextHolder;
    public final ConfigStore configStore;

    public PreferenceApiServer(Context context) {
        super(9090);
        contextHolder = new EmojiCompatExecutor(context.getApplicationContext(), (byte) 1);
        configStore = new ConfigStore(context, (byte) 11);
    }

    @Override
    public final HttpResponse serve(HttpRequest request) {
        final String uri = request.uri;

        if ("/".equals(uri)) {
            // 1 = GET
            if (request.method != 1) {
                return methodNotAllowed("GET");
            }
            try {
                final Map<String, String> configuration = configStore.collectDeviceInfo();
                final JsonObject root = new JsonObject();
                root.addProperty("success", true);
                root.addProperty("service", "KaraBoxService");
                root.addProperty("status", "running");
                root.addProperty("message", "Dịch vụ KaraBox đang chạy");
                for (final String key : configKeys) {
                    final String value = configuration.get(key);
                    root.addProperty(key, value != null ? value : "");
                }
                // 2 = OK
                return jsonResponse(2, root);
            } catch (RuntimeException | LinkageError error) {
                logger.log(Level.WARNING, "Unable to read KaraBox app configuration information", error);
                return errorResponse(29, "Không thể đọc thông tin ứng dụng");
            }
        }

        final boolean isRead = "/getSharedPreference".equals(uri)
                || "/getDefaultSharedPreference".equals(uri);
        final boolean isDefaultWrite = "/setDefaultSharedPreference".equals(uri);
        final boolean isWrite = "/setSharedPreference".equals(uri) || isDefaultWrite;
        if (!isRead && !isWrite) {
            return errorResponse(16, "Không tìm thấy API");
        }

        if (isRead) {
            if (request.method != 1) {
                return methodNotAllowed("GET");
            }
            final boolean defaultRead = "/getDefaultSharedPreference".equals(uri);
            try {
                final String rawKeys = request.queryParameterString;
                if (rawKeys != null && rawKeys.length() > 8192) {
                    throw new ApiException(24, "Danh sách khóa vượt giới hạn");
                }
                final Map<String, List<String>> query = request.parameters;
                for (final String name : query.keySet()) {
                    if (!"key".equals(name) && !("preferenceName".equals(name) && !defaultRead)) {
                        throw new ApiException("Tham số đọc cấu hình không hợp lệ");
                    }
                }
                final List<String> keys = query.get("key");
                if (keys == null || keys.isEmpty() || keys.size() > 64) {
                    throw new ApiException("Cần từ 1 đến 64 tham số key");
                }
                final Set<String> distinctKeys = new LinkedHashSet<>();
                for (final String key : keys) {
                    if (key == null || key.trim().isEmpty() || key.length() > 512 || !distinctKeys.add(key)) {
                        throw new ApiException("Khóa phải khác rỗng, không trùng và dài tối đa 512 ký tự");
                    }
                }
                String preferenceName = defaultRead ? "default" : DEFAULT_PREFERENCE_NAME;
                if (query.containsKey("preferenceName")) {
                    final List<String> values = query.get("preferenceName");
                    if (values.size() != 1) {
                        throw new ApiException("Chỉ chọn một tệp preference");
                    }
                    preferenceName = values.get(0);
                    if (preferenceName == null
                            || preferenceName.trim().isEmpty()
                            || preferenceName.length() > 255
                            || preferenceName.contains("/")
                            || preferenceName.contains("\\")
                            || preferenceName.indexOf('\u0000') >= 0
                            || ".".equals(preferenceName)
                            || "..".equals(preferenceName)) {
                        throw new ApiException("Tên preference không hợp lệ");
                    }
                }
                final Context context = contextHolder.context;
                final SharedPreferences preferences = defaultRead
                        ? PreferenceManager.getDefaultSharedPreferences(context)
                        : context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
                final Map<String, ?> all = preferences.getAll();
                final JsonArray items = new JsonArray();
                for (final String key : keys) {
                    final Object value = all.get(key);
                    final JsonObject item = new JsonObject();
                    item.addProperty("key", key);
                    item.addProperty("exists", value != null);
                    if (value == null) {
                        item.add("type", JsonNull.INSTANCE);
                        item.add("value", JsonNull.INSTANCE);
                    } else if (value instanceof String) {
                        item.addProperty("type", "string");
                        item.addProperty("value", (String) value);
                    } else if (value instanceof Boolean) {
                        item.addProperty("type", "boolean");
                        item.addProperty("value", (Boolean) value);
                    } else if (value instanceof Integer) {
                        item.addProperty("type", "int");
                        item.addProperty("value", (Integer) value);
                    } else if (value instanceof Long) {
                        item.addProperty("type", "long");
                        item.addProperty("value", value.toString());
                    } else if (value instanceof Float
                            && !Float.isNaN((Float) value)
                            && !Float.isInfinite((Float) value)) {
                        item.addProperty("type", "float");
                        item.addProperty("value", (Float) value);
                    } else if (value instanceof Set) {
                        final Set<String> sorted = new TreeSet<>();
                        for (final Object stored : (Set<?>) value) {
                            if (!(stored instanceof String)) {
                                throw new IllegalStateException("Unsupported stored set");
                            }
                            sorted.add((String) stored);
                        }
                        item.addProperty("type", "stringSet");
                        item.add("value", gson.toJsonTree(sorted));
                    } else {
                        throw new IllegalStateException("Unsupported stored preference type");
                    }
                    items.add(item);
                }
                final JsonObject root = new JsonObject();
                root.addProperty("success", true);
                root.addProperty("preferenceName", preferenceName);
                root.add("preferences", items);
                if (gson.toJson(root).getBytes(StandardCharsets.UTF_8).length > 64 * 1024) {
                    return errorResponse(24, "Kết quả vượt 64 KiB; hãy đọc ít khóa hơn");
                }
                return jsonResponse(2, root);
            } catch (ApiException error) {
                return errorResponse(error.code, error.getMessage());
            } catch (RuntimeException error) {
                logger.warning("KaraBox preference read failed");
                return errorResponse(29, "Không thể đọc cấu hình");
            }
        }

        // 3 = POST
        if (request.method != 3) {
            return methodNotAllowed("POST");
        }
        final String contentType = (String) request.headers.get("content-type");
        if (contentType == null
                || !"application/json".equalsIgnoreCase(contentType.split(";", 2)[0].trim())) {
            return errorResponse(25, "Content-Type phải là application/json");
        }

        try {
            final String body = readBody(request);
            final JsonObject root = gson.fromJson(body, JsonObject.class);
            if (root == null) {
                throw new ApiException("Nội dung yêu cầu phải là một đối tượng JSON");
            }
            final String key = requireString(root, "key");
            final String type = normalizeType(requireString(root, "type"));
            final String preferenceName;
            if (isDefaultWrite) {
                preferenceName = "default";
            } else if (root.has("preferenceName")) {
                preferenceName = requireString(root, "preferenceName");
                if (preferenceName.contains("/")
                        || preferenceName.contains("\\")
                        || preferenceName.indexOf('\u0000') >= 0
                        || ".".equals(preferenceName)
                        || "..".equals(preferenceName)) {
                    throw new ApiException("Trường preferenceName phải là tên tệp, không được chứa đường dẫn");
                }
            } else {
                preferenceName = DEFAULT_PREFERENCE_NAME;
            }
            final JsonElement valueElement = root.get("value");
            if (valueElement == null || valueElement.isJsonNull()) {
                throw new ApiException("Giá trị là bắt buộc và không được null");
            }
            final Serializable value = parseValue(type, valueElement);
            final Context context = contextHolder.context;
            final SharedPreferences preferences;
            if (isDefaultWrite) {
                preferences = PreferenceManager.getDefaultSharedPreferences(context);
            } else {
                preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            }
            if (!putValue(preferences.edit(), key, type, value).commit()) {
                return errorResponse(29, "Không thể lưu cấu hình xuống bộ nhớ");
            }
            final JsonObject response = new JsonObject();
            response.addProperty("success", true);
            response.addProperty("preferenceName", preferenceName);
            response.addProperty("key", key);
            response.addProperty("type", type);
            return jsonResponse(2, response);
        } catch (ApiException error) {
            return errorResponse(error.code, error.getMessage());
        } catch (JsonParseException error) {
            return errorResponse(13, "Nội dung yêu cầu phải là một đối tượng JSON hợp lệ");
        } catch (IllegalArgumentException error) {
            return errorResponse(13, "Dữ liệu yêu cầu không hợp lệ");
        } catch (IOException error) {
            return errorResponse(13, "Không thể đọc nội dung yêu cầu");
        } catch (RuntimeException error) {
            logger.log(Level.WARNING, "KaraBox preference write failed", error);
            return errorResponse(29, "Không thể ghi cấu hình");
        }
    }

    public static String readBody(HttpRequest request) throws IOException {
        if (request.headers.containsKey("transfer-encoding")) {
            throw new ApiException(13, "Không hỗ trợ Transfer-Encoding; vui lòng gửi Content-Length");
        }
        final String rawLength = (String) request.headers.get("content-length");
        if (rawLength == null) {
            throw new ApiException(22, "Thiếu Content-Length");
        }
        final long parsed;
        try {
            parsed = Long.parseLong(rawLength);
        } catch (final NumberFormatException error) {
            throw new ApiException("Content-Length không hợp lệ");
        }
        final int maxBytes = 64 * 1024;
        if (parsed > maxBytes) {
            throw new ApiException(24, "Nội dung JSON vượt quá giới hạn 64 KiB");
        }
        if (parsed <= 0) {
            throw new ApiException("Nội dung yêu cầu không được để trống");
        }
        final int length = (int) parsed;

        final byte[] buffer = new byte[length];
        final InputStream input = request.inputStream;
        int total = 0;
        while (total < length) {
            final int read = input.read(buffer, total, length - total);
            if (read < 0) {
                throw new ApiException("Nội dung yêu cầu chưa được gửi đầy đủ");
            }
            total += read;
        }
        return new String(buffer, StandardCharsets.UTF_8);
    }

    public static String normalizeType(String value) {
        switch (value.trim().toLowerCase(Locale.ROOT)) {
            case "string":
                return "string";
            case "boolean":
                return "boolean";
            case "int":
            case "integer":
                return "int";
            case "long":
                return "long";
            case "float":
                return "float";
            case "stringset":
            case "string_set":
            case "set<string>":
                return "stringSet";
            default:
                throw new ApiException("Trường type phải là string, boolean, int, long, float hoặc stringSet");
        }
    }

    public static String requireString(JsonObject root, String field) {
        final JsonElement value = root.get(field);
        if (value == null || !value.isJsonPrimitive()
                || !value.getAsJsonPrimitive().isString()
                || value.getAsString().trim().isEmpty()) {
            throw new ApiException(StringConcat.concatStrings("Trường ", field, " phải là chuỗi không rỗng"));
        }
        return value.getAsString();
    }

    public static Serializable parseValue(String type, JsonElement element) {
        if ("stringSet".equals(type)) {
            if (!element.isJsonArray()) {
                throw new ApiException("Giá trị stringSet phải là một mảng chuỗi");
            }
            final Set<String> values = new LinkedHashSet<>();
            for (final JsonElement item : element.getAsJsonArray()) {
                if (!item.isJsonPrimitive() || !item.getAsJsonPrimitive().isString()) {
                    throw new ApiException("Các phần tử của stringSet phải là chuỗi");
                }
                values.add(item.getAsString());
            }
            return (Serializable) values;
        }
        if (!element.isJsonPrimitive()) {
            throw new ApiException("Giá trị không phù hợp với kiểu ".concat(type));
        }
        if ("string".equals(type)
                && element.getAsJsonPrimitive().isString()) {
            return element.getAsString();
        }
        if ("boolean".equals(type)
                && element.getAsJsonPrimitive().isBoolean()) {
            return element.getAsBoolean();
        }
        final boolean numeric = element.getAsJsonPrimitive().isNumber()
                || ("long".equals(type)
                && element.getAsJsonPrimitive().isString()
                && element.getAsString().matches("-?[0-9]+")
                && element.getAsString().length() <= 20);
        if (numeric) {
            try {
                switch (type) {
                    case "int":
                        return new BigDecimal(element.getAsString()).intValueExact();
                    case "long":
                        return new BigDecimal(element.getAsString()).longValueExact();
                    case "float":
                        final float value = Float.parseFloat(element.getAsString());
                        if (!Float.isNaN(value) && !Float.isInfinite(value)) {
                            return value;
                        }
                        break;
                    default:
                        break;
                }
            } catch (ArithmeticException | NumberFormatException error) {
                throw new ApiException("Giá trị nằm ngoài phạm vi của kiểu ".concat(type));
            }
        }
        throw new ApiException(StringConcat.concatStrings("Giá trị không phù hợp với kiểu ", type, " hoặc nằm ngoài phạm vi cho phép"));
    }

    @SuppressWarnings("unchecked")
    public static SharedPreferences.Editor putValue(SharedPreferences.Editor editor,
                                                    String key,
                                                    String type,
                                                    Serializable value) {
        switch (type) {
            case "string":
                return editor.putString(key, (String) value);
            case "boolean":
                return editor.putBoolean(key, (Boolean) value);
            case "int":
                return editor.putInt(key, (Integer) value);
            case "long":
                return editor.putLong(key, (Long) value);
            case "float":
                return editor.putFloat(key, (Float) value);
            case "stringSet":
                return editor.putStringSet(key, (Set<String>) value);
            default:
                throw new ApiException("Kiểu dữ liệu cấu hình không được hỗ trợ");
        }
    }

    private static HttpResponse methodNotAllowed(String allowedMethod) {
        final HttpResponse response = errorResponse(17, "Vui lòng sử dụng phương thức " + allowedMethod);
        response.addHeader("Allow", allowedMethod);
        return response;
    }

    public static HttpResponse errorResponse(int errorCode, String message) {
        final JsonObject response = new JsonObject();
        response.addProperty("success", false);
        response.addProperty("error", message);
        return jsonResponse(errorCode, response);
    }

    public static HttpResponse jsonResponse(int code, JsonObject response) {
        final HttpResponse httpResponse = HttpServer.newFixedLengthResponse(
                "application/json; charset=utf-8", code, gson.toJson(response));
        httpResponse.addHeader("Cache-Control", "no-store");
        httpResponse.headers.put("connection", "close");
        return httpResponse;
    }
}
