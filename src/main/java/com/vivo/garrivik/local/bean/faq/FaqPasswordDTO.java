/*
 * Groups the dialog check, forget check and settings click records; each stays null until it is
 * assigned.
 */
package com.vivo.garrivik.local.bean.faq;

import java.io.Serializable;

public class FaqPasswordDTO implements Serializable {
    public FaqPasswordDialogCheckDTO faqPasswordDialogCheckDTO;
    public FaqPasswordForgetCheckDTO faqPasswordForgetCheckDTO;
    public FaqPasswordSettingClickDTO faqPasswordSettingClickDTO;
}
