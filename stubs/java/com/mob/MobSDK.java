package com.mob;

/**
 * Stand-in for MobTech's SDK core (com.mob, not served here): the user's answer to the privacy
 * policy, which the SDK needs before it may run. Its services (push) don't reach this machine, so
 * it only keeps the answer.
 */
public class MobSDK {
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }
}
