/*
 * Top-level serializable container that gathers the other Faq records into one log entry. Its
 * three list fields start empty, while its single-object fields stay null until assigned.
 */
package com.vivo.garrivik.local.bean.faq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaqLogDTO implements Serializable {
    public FaqChildAccountDTO faqChildAccountDTO;
    public FaqFunctionSupportDTO faqFunctionSupportDTO;
    public FaqHourRecord faqHourRecord;
    public FaqScreenChangeDTO faqScreenChangeDTO;
    public List<FaqPageRecordDTO> faqPageRecordDTOList = new ArrayList<>();
    public List<FaqNetworkDTO> faqNetworkDTOList = new ArrayList<>();
    public FaqPasswordDTO faqPasswordDTO;
    public List<FaqSpecialActionDTO> faqSpecialActionDTOList = new ArrayList<>();
    public FaqLocationDTO faqLocationDTO;
    public FaqPushDTO faqPushDTO;
}
