/*
 * Response that carries one PrizeVo in json, alongside whatever BaseVo holds.
 */
package com.pridenix.hljtv.activity.interactive.scrach;

import com.pridenix.hljtv.activity.interactive.BaseVo;

public class WinedScoreVo extends BaseVo {

    private static final long serialVersionUID = 2243877792785516506L;

    private PrizeVo json;

    public PrizeVo getJson() {
        return json;
    }

    public void setJson(PrizeVo json) {
        this.json = json;
    }

}
