// Stand-in for UltimateAdvancementAPI (see README).
package com.fren_gor.ultimateAdvancementAPI.advancement.display;

public enum AdvancementFrameType {
    TASK, GOAL, CHALLENGE
}
