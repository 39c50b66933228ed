package inapp

/** Stand-in for an in-app messaging SDK's test-campaign metadata (not served here); it carries nothing. */
class TestInAppMeta
