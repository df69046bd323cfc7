/*
 * Maps three different server item types onto the single HWQuestionStruct used by the question
 * detail screen, with one static convert overload per source type. Each overload passes the
 * struct's twenty constructor arguments by position, so the argument order here must match that
 * constructor's parameter order exactly.
 */
package com.fenlerio.biz.homework.questionDetail.vp.util;

import com.fenlerio.biz.homework.star.question.detail.fragment.model.struct.HWQuestionStruct;
import com.jaltavel.component_base.orm.response.homework.HomeworkQuestionResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarQuestionListResponse;
import com.jaltavel.component_base.orm.response.qingdao.HWListResponse;

public class HWConvertUtil {

  /**
   * Throwing here means no instance can be made, even when the private constructor is reached by
   * reflection.
   */
  private HWConvertUtil() {
    throw new IllegalStateException("should not create an instance of this class!");
  }

  /**
   * Copies each field across one to one and passes an empty string in the last slot.
   */
  public static HWQuestionStruct convert(HomeworkQuestionResponse.DataBean data) {
    return new HWQuestionStruct(data.getPur(),
        data.getControl(),
        data.getIndex(),
        data.getSteps(),
        data.getEmp(),
        data.getExer_id(),
        data.getHand(),
        data.getChapter(),
        data.getJudge(),
        data.getRel_id(),
        data.getDirectory(),
        data.getName(),
        data.getFen(),
        data.getViewpoint(),
        data.getPgn(),
        data.getEx_id(),
        data.getHw_id(),
        data.getStu_id(),
        data.getExer_result(),
        "");
  }

  /**
   * Star-list items fill the fifth slot from getLike instead of getEmp, and they carry no ex, hw,
   * stu or result ids, so those four slots get 0.
   */
  public static HWQuestionStruct convert(HomeworkStarQuestionListResponse.DataBean data) {
    return new HWQuestionStruct(data.getPur(),
        data.getControl(),
        data.getIndex(),
        data.getSteps(),
        data.getLike(),
        data.getExer_id(),
        data.getHand(),
        data.getChapter(),
        data.getJudge(),
        data.getRel_id(),
        data.getDirectory(),
        data.getName(),
        data.getFen(),
        data.getViewpoint(),
        data.getPgn(),
        0,
        0,
        0,
        0,
        "");
  }

  /**
   * Struct slots that are strings are filled through String.valueOf. The chapter is fixed to "1"
   * and the directory is empty, getId fills both the sixth and sixteenth slots, the course id goes
   * in the seventeenth and the description in the last.
   */
  public static HWQuestionStruct convert(HWListResponse.DataBean data) {
    // Integer.parseInt throws NumberFormatException if getPur is null or is not a decimal integer.
    return new HWQuestionStruct(Integer.parseInt(data.getPur()),
        String.valueOf(data.getControl()),
        data.getIndex(),
        String.valueOf(data.getSteps()),
        0,
        data.getId(),
        String.valueOf(data.getHand()),
        String.valueOf(1),
        String.valueOf(data.getJudge()),
        0,
        "",
        data.getName(),
        data.getFen(),
        String.valueOf(data.getViewpoint()),
        data.getPgn(),
        data.getId(),
        data.getCourseId(),
        0,
        0,
        data.getDesc());
  }
}
