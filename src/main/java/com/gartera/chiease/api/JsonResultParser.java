package com.gartera.chiease.api;

import app.net.ApiError;
import app.net.IntegerDeserializer;
import app.net.NetResponse;
import app.net.ResponseCallback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the server's reply {"code":0,"msg":"...","data":...,"total":n}: a code other than 0
 * fails with an ApiError of that code and message; else the data is parsed into T, the type
 * that the subclass gives (so it is used as an anonymous subclass), and msg and total go to the
 * response. A parser made with unwrap false takes the whole reply as its data, whatever the code. Every outcome is handed on alike: onError to onSuccess, onSuccess to onResponse, and
 * callers check response.hasError().
 */
public abstract class JsonResultParser<T> extends ResponseCallback<T> {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(int.class, new IntegerDeserializer())
            .registerTypeAdapter(Integer.class, new IntegerDeserializer())
            .create();

    private boolean unwrap;
    private Type dataType;

    public JsonResultParser() {
        this(true);
    }

    public JsonResultParser(boolean unwrap) {
        this.unwrap = unwrap;
    }

    /**
     * False hands the whole reply to the callback as its data, as the constructor's unwrap does.
     */
    public void setWrapped(boolean wrapped) {
        this.unwrap = wrapped;
    }

    /**
     * Also parses a reply that came another way than a NetRequest, such as an upload's; the
     * response may then be null.
     */
    @Override
    public T parse(String body, NetResponse<T> response) throws Exception {
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        int code = json.get("code").getAsInt();
        String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : null;
        if (response != null) {
            response.putExtra("msg", msg);
            if (json.has("total") && !json.get("total").isJsonNull()) {
                response.setTotalCount(json.get("total").getAsInt());
            }
        }
        if (!unwrap) {
            return fromJsonElement(json);
        }
        if (code != 0) {
            throw new ApiError(code, msg);
        }
        return fromJsonElement(json.get("data"));
    }

    /**
     * Missing or null data gives null, as does T Void; a string is taken as it is.
     */
    public T fromJsonElement(JsonElement element) throws Exception {
        Type type = getDataType();
        if (element == null || element.isJsonNull() || type == Void.class) {
            return null;
        }
        if (type == String.class && element.isJsonPrimitive()) {
            return (T) element.getAsString();
        }
        return GSON.fromJson(element, type);
    }

    /**
     * T as the subclass gives it, through the type arguments of the classes in between.
     */
    private Type getDataType() {
        if (dataType == null) {
            Map<TypeVariable<?>, Type> bound = new HashMap<>();
            Class<?> cls = getClass();
            while (cls != JsonResultParser.class) {
                Type sup = cls.getGenericSuperclass();
                Class<?> raw = cls.getSuperclass();
                if (sup instanceof ParameterizedType) {
                    Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                    TypeVariable<?>[] vars = raw.getTypeParameters();
                    for (int i = 0; i < args.length; i++) {
                        bound.put(vars[i], resolve(args[i], bound));
                    }
                }
                cls = raw;
            }
            Type t = bound.get(JsonResultParser.class.getTypeParameters()[0]);
            dataType = t instanceof TypeVariable || t == null ? Object.class : t;
        }
        return dataType;
    }

    private static Type resolve(Type type, Map<TypeVariable<?>, Type> bound) {
        if (type instanceof TypeVariable && bound.containsKey(type)) {
            return bound.get(type);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Type[] args = p.getActualTypeArguments().clone();
            for (int i = 0; i < args.length; i++) {
                args[i] = resolve(args[i], bound);
            }
            return TypeToken.getParameterized(p.getRawType(), args).getType();
        }
        return type;
    }

    @Override
    public void onError(NetResponse<T> response) {
        onSuccess(response);
    }

    @Override
    public void onSuccess(NetResponse<T> response) {
        onResponse(response);
    }

    /**
     * Gets every response, with its data or its error.
     */
    public void onResponse(NetResponse<T> response) {
    }
}
