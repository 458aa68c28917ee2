/*
 * Holds the request parameters every ad type shares: a position id, the quick-game module's
 * package name and version code, the game center version code, and an optional JSON string of
 * extra parameters. Callers fill a BaseAdParamsBuilder through its setters and call build, which
 * passes the builder to the constructor to copy each field across. Subclasses extend both this
 * class and its builder to add type-specific fields.
 */
package com.vivo.mobilead;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> ClassName: BaseAdParams </p>
 * <p> Description: 基础参数 </p>
 */
public class BaseAdParams implements Serializable {
    public String positionId;
    /**
     * 快游戏Modules的包名
     */
    public String rpkGamePkgName;
    /**
     * 快游戏Modules的版本号
     */
    public int rpkGameVerCode;
    /**
     * 游戏中心版本号
     */
    public int rpkPlatformVerCode;

    public String extraParamsJSON;

    /**
     * 参数构造类
     *
     * @see BaseAdParams
     */
    public static class BaseAdParamsBuilder {
        public String positionId;
        public String rpkGamePkgName;
        public int rpkGameVerCode;
        public int rpkPlatformVerCode;
        public String extraParamsJSON;

        public BaseAdParamsBuilder(String positionId) {
            this.positionId = positionId;
        }

        public void setRpkGamePkgName(String rpkPkgName) {
            this.rpkGamePkgName = rpkPkgName;
        }

        public void setRpkGameVerCode(int rpkVersionCode) {
            this.rpkGameVerCode = rpkVersionCode;
        }

        public void setRpkPlatformVerCode(int rpkPlatformVersionCode) {
            this.rpkPlatformVerCode = rpkPlatformVersionCode;
        }

        /**
         * 设置额外参数，仅当JSON非空时保存
         *
         * @param extraParamsJSON 额外参数
         */
        public void setExtraParamsJSON(String extraParamsJSON) {
            // The string is parsed only as a check: a JSON object with no keys, such as "{}",
            // keeps the earlier value, and malformed or non-object text escapes as an undeclared
            // JSONException.
            try {
                JSONObject json = new JSONObject(extraParamsJSON);
                if (json.length() > 0) {
                    this.extraParamsJSON = extraParamsJSON;
                }
            } catch (JSONException e) {
                // 不声明受检异常，原样抛出
                throw sneakyThrow(e);
            }
        }

        public BaseAdParams build() {
            return new BaseAdParams(this);
        }

        /**
         * Casting to the inferred type parameter lets a checked exception leave without a throws
         * clause; the RuntimeException return type lets callers write "throw sneakyThrow(e)" so
         * the compiler sees that branch end.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Strings and ints are copied into this object, so builder setters called after build do not
     * change it.
     */
    public BaseAdParams(BaseAdParamsBuilder builder) {
        positionId = builder.positionId;
        rpkGamePkgName = builder.rpkGamePkgName;
        rpkGameVerCode = builder.rpkGameVerCode;
        rpkPlatformVerCode = builder.rpkPlatformVerCode;
        //保存额外参数
        this.extraParamsJSON = builder.extraParamsJSON;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getExtraParamsJSON() {
        return extraParamsJSON;
    }

    public String getRpkGamePkgName() {
        return rpkGamePkgName;
    }

    public int getRpkGameVerCode() {
        return rpkGameVerCode;
    }

    public int getRpkPlatformVerCode() {
        return rpkPlatformVerCode;
    }

}
