/*
 * Request body holding one text item; the no-arg constructor leaves Text null.
 */
package com.mr.wang.powertranslate.bean;

public class MicrosoftTranslateRequest {
  public MicrosoftTranslateRequest() {
  }

  public MicrosoftTranslateRequest(String text) {
    this.Text = text;
  }

    public String Text;


}
