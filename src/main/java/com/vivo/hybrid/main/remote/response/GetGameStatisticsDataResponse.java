/*
 * Answers the remote getGameStatisticsData call: it checks that both dates are strict yyyyMMdd
 * strings with start not after end, queries GameStatisticsModel for the range and replies with the
 * records as a fastjson array string. An invalid or reversed range gives code -501 and no data;
 * otherwise the code is 0, with null data when nothing is found.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.game.runtime.statistics.GameStatisticsInfo;
import com.vivo.hybrid.game.runtime.statistics.GameStatisticsModel;

import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.Client;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息关键字：getGameStatisticsData
 * 第一个参数：packageName：String类型，对应游戏的packageName
 * 第二个参数：startDate：String类型，起始日期，格式为yyyyMMdd
 * 第三个参数：endDate：String类型，结束日期，格式为yyyyMMdd
 * 约束：startDate不能晚于endDate，否则返回-501
 */
public class GetGameStatisticsDataResponse extends Response {
    public GetGameStatisticsDataResponse(Context context, Request request, Client session) {
        super(context, request, session);
    }

    @ApiMethod
    public void getGameStatisticsData(@ApiParam(name = "packageName", type = 1) String packageName, @ApiParam(name = "startDate", type = 1) String startDate, @ApiParam(name = "endDate", type = 1) String endDate) {
        if (!isTimeLimited(startDate, endDate)) {
            callback(-501, null);
            return;
        }
        // The dates have passed validation, so each is exactly eight digits and Integer.valueOf
        // keeps those digits, letting numeric order match date order.
        List<GameStatisticsInfo> statisticsDataList = GameStatisticsModel.getGameStatisticsData(getContext(), packageName, Integer.valueOf(startDate), Integer.valueOf(endDate));
        String result = null;
        // A null or empty list leaves result null, still with code 0.
        if (statisticsDataList != null && statisticsDataList.size() > 0) {
            result = com.alibaba.fastjson.JSON.toJSONString(statisticsDataList);
        }
        callback(0, result);
    }

    /**
     * 判断时间范围是否合法
     */
    private boolean isTimeLimited(String startDateStr, String endDateStr) {
        boolean greaterThanEndDate = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects out-of-range fields such as month 13 or day 32 instead of
        // rolling them into the next month or year.
        simpleDateFormat.setLenient(false);
        try {
            Date startDate = simpleDateFormat.parse(startDateStr);
            Date endDate = simpleDateFormat.parse(endDateStr);
            // parse can succeed on input with trailing characters or fewer digits; formatting the
            // parsed date back and comparing it to the input rejects anything that is not the
            // exact canonical form.
            if (!simpleDateFormat.format(startDate).equals(startDateStr) || !simpleDateFormat.format(endDate).equals(endDateStr)) {
                return false;
            }
            // after is strict, so equal start and end dates count as a valid one-day range.
            greaterThanEndDate = startDate.after(endDate);
        } catch (ParseException e) {
            // The flag is still false here, so an unparseable date makes the method return false.
            return greaterThanEndDate;
        }
        return !greaterThanEndDate;
    }
}
