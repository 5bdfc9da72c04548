/*
 * Loads the android.app.admin.flags aconfig package once, when the class is first initialized, and
 * caches each flag in a static boolean that other code in this package reads directly. Each field
 * is set in one of three ways: a fixed true, a lookup in the loaded package with false as the
 * default, or a check of Build.VERSION.SDK_INT_FULL that skips the lookup when the running build
 * meets the threshold. All assignments run in declaration order inside one try block, so a failure
 * partway through leaves every later field at Java's default of false. Any throwable is logged and
 * swallowed, so the static initializer does not throw.
 */
package android.app.admin.flags;

import android.os.Build;
import android.os.flagging.AconfigPackage;
import android.util.Log;

/**
 * The class is abstract and has no instance members, so it is never instantiated. It is
 * package-private, so only code in android.app.admin.flags can reach these fields. The static
 * initializer below is the one place in this code that assigns them, so they keep their values
 * after the class is initialized.
 */
abstract class FeatureFlagsImpl {
    /**
     * Every field starts false by Java default. It keeps that value if the initializer fails
     * before reaching its assignment, and this holds even for fields that would otherwise be fixed
     * to true.
     */
    static boolean advancedSecurityTelemetryEnabled;
    static boolean ailEnterpriseFiltering;
    static boolean allowDeviceControllerReboot;
    static boolean allowDeviceControllerRemoveUser;
    static boolean allowQueryingProfileType;
    static boolean assistContentUserRestrictionEnabled;
    static boolean backupServiceSecurityLogEventEnabled;
    static boolean coexistenceMigrationForSupervisionEnabled;
    static boolean commonCriteriaModeCoexistence;
    static boolean createManagedSecondaryUser;
    static boolean createManagedUserApi;
    static boolean crossProfileWidgetProviderBulkApis;
    static boolean decoupleWifiEnterprise;
    static boolean dedicatedDeviceControlApiEnabled;
    static boolean devicePolicySizeTrackingEnabled;
    static boolean deviceTheftApiEnabled;
    static boolean dpmSecurityLevelWpaOnly;
    static boolean enableNullableAdminForAffiliationIds;
    static boolean enableSupervisionServiceSync;
    static boolean enableUserScopedResources;
    static boolean enforcingAdminExtraEnabled;
    static boolean enforcingAdminGetComponentNameEnabled;
    static boolean esimManagementEnabled;
    static boolean excludeAllowlistedAdbProvisionedDo;
    static boolean headlessDeviceOwnerSingleUserEnabled;
    static boolean introduceGenericProvisioningError;
    static boolean isMtePolicyEnforced;
    static boolean keychainSuppressCertificateSelections;
    static boolean lockNowCoexistence;
    static boolean lockscreenInfoCoexistence;
    static boolean managedEsimOutgoingTransferPolicy;
    static boolean multiUserManagementDeviceProvisioning;
    static boolean multiUserManagementReporting;
    static boolean multiUserManagementUserProvisioning;
    static boolean networkLogStreamingEnabled;
    static boolean onboardingBugreportV2Enabled;
    static boolean packageFailureSecurityLoggingEnabled;
    static boolean permissionManageAffiliationIds;
    static boolean permissionMigrationForZeroTrustApiEnabled;
    static boolean physicalSimPolicy;
    static boolean policyEngineMigrationV2Enabled;
    static boolean policyStreamlining;
    static boolean policyStreamliningAppInstall;
    static boolean policyStreamliningAppUninstall;
    static boolean policyStreamliningApplicationPolicy;
    static boolean policyStreamliningAssistContent;
    static boolean policyStreamliningAutoTime;
    static boolean policyStreamliningAutoTimeZone;
    static boolean policyStreamliningBluetooth;
    static boolean policyStreamliningCameraAccess;
    static boolean policyStreamliningCellularDataUsage;
    static boolean policyStreamliningContentCapture;
    static boolean policyStreamliningContentProtection;
    static boolean policyStreamliningDeveloperOptions;
    static boolean policyStreamliningDisallowFactoryReset;
    static boolean policyStreamliningDisallowUsbFileTransfer;
    static boolean policyStreamliningEasterEggs;
    static boolean policyStreamliningEthernetState;
    static boolean policyStreamliningFirstUseHints;
    static boolean policyStreamliningIncomingAdb;
    static boolean policyStreamliningKeyguardStatus;
    static boolean policyStreamliningLockscreenMessage;
    static boolean policyStreamliningLoginScreen;
    static boolean policyStreamliningLongSupportMessage;
    static boolean policyStreamliningLoopbackServer;
    static boolean policyStreamliningManagedWifiCredentialsSharing;
    static boolean policyStreamliningMemoryTaggingExtension;
    static boolean policyStreamliningModesSync;
    static boolean policyStreamliningNearbyAppStreaming;
    static boolean policyStreamliningNearbyNotificationStreaming;
    static boolean policyStreamliningNetworkLoggingEnabled;
    static boolean policyStreamliningNetworkReset;
    static boolean policyStreamliningPhysicalMediaAccess;
    static boolean policyStreamliningPinnedLauncherItems;
    static boolean policyStreamliningPrinting;
    static boolean policyStreamliningSafeBoot;
    static boolean policyStreamliningSecurityLoggingEnabled;
    static boolean policyStreamliningSetTimeZone;
    static boolean policyStreamliningShortSupportMessage;
    static boolean policyStreamliningSubscriptions;
    static boolean policyStreamliningSystemErrorDialogs;
    static boolean policyStreamliningTaskContinuityHandoff;
    static boolean policyStreamliningTetheringSettings;
    static boolean policyStreamliningUntrustedApps;
    static boolean policyStreamliningUsbDataSignaling;
    static boolean policyStreamliningUsbDeviceAccess;
    static boolean policyStreamliningUserConfiguredVpn;
    static boolean policyStreamliningVerifyApps;
    static boolean policyStreamliningWifiDirect;
    static boolean policyStreamliningWifiLocalOnlyHotspot;
    static boolean policyStreamliningWifiNetworkSelection;
    static boolean policyStreamliningWifiSsidPolicy;
    static boolean policyStreamliningWifiState;
    static boolean policyStreamliningWifiTetheringMinimumSecurityLevel;
    static boolean removeManagedProfileEnabled;
    static boolean requestBugreportForMum;
    static boolean resetPasswordWithTokenCoexistence;
    static boolean secondaryLockscreenApiEnabled;
    static boolean secureAdbRoleBypassing;
    static boolean securityLogStreamingEnabled;
    static boolean securityLogV2Enabled;
    static boolean setApplicationRestrictionsCoexistence;
    static boolean setAutoTimeEnabledCoexistence;
    static boolean setAutoTimeZoneEnabledCoexistence;
    static boolean setBackupServiceEnabledCoexistence;
    static boolean setKeyguardDisabledFeaturesCoexistence;
    static boolean setMtePolicyCoexistence;
    static boolean setPermissionGrantStateCoexistence;
    static boolean singleUserDeviceManagementModesConfigEnabled;
    static boolean splitCreateManagedProfileEnabled;
    static boolean unifiedManagedDeviceApis;
    static boolean userLoginAttemptSecurityLoggingEnabled;
    static boolean userLogoutSecurityLoggingEnabled;
    static boolean wifiTetheringPasswordRequirementEnabled;
    static boolean xdrReportingEnabled;

    static {
        // One try covers the load and every assignment. An exception at any step therefore
        // abandons all the assignments after it, not just the one that failed.
        try {
            // The package is loaded once per class initialization, and every lookup below reads
            // from this same handle. If this call throws, no field is assigned, so all of them
            // stay false, including allowQueryingProfileType and the other fixed-true fields.
            AconfigPackage ap = AconfigPackage.load(
                    "android.app.admin.flags");
                // The false argument is the default value handed to the lookup. The string must
                // match the flag's declared name exactly, because the field name plays no part in
                // finding the value.
                advancedSecurityTelemetryEnabled = ap.getBooleanFlagValue(
                        "advanced_security_telemetry_enabled", false);
                ailEnterpriseFiltering = ap.getBooleanFlagValue(
                        "ail_enterprise_filtering", false);
                allowDeviceControllerReboot = ap.getBooleanFlagValue(
                        "allow_device_controller_reboot", false);
                allowDeviceControllerRemoveUser = ap.getBooleanFlagValue(
                        "allow_device_controller_remove_user", false);
                // This flag is fixed to true with no lookup, so no package value can turn it off.
                // It still depends on the load above succeeding, because it is assigned after that
                // call.
                allowQueryingProfileType = true;
                assistContentUserRestrictionEnabled = true;
                backupServiceSecurityLogEventEnabled = true;
                // The lookups follow declaration order, not any dependency between flags. No
                // assignment reads another field, so reordering them would not change any value,
                // only which fields stay false after a failure partway through the list.
                coexistenceMigrationForSupervisionEnabled = ap.getBooleanFlagValue(
                        "coexistence_migration_for_supervision_enabled", false);
                commonCriteriaModeCoexistence = ap.getBooleanFlagValue(
                        "common_criteria_mode_coexistence", false);
                createManagedSecondaryUser = ap.getBooleanFlagValue(
                        "create_managed_secondary_user", false);
                createManagedUserApi = ap.getBooleanFlagValue(
                        "create_managed_user_api", false);
                // This fixed true sits between lookups, so its position matters only when
                // something fails. A throw from the createManagedUserApi lookup above leaves it
                // false.
                crossProfileWidgetProviderBulkApis = true;
                decoupleWifiEnterprise = ap.getBooleanFlagValue(
                        "decouple_wifi_enterprise", false);
                // These three fixed-true flags make no call into the package, so they cannot throw
                // on their own.
                dedicatedDeviceControlApiEnabled = true;
                devicePolicySizeTrackingEnabled = true;
                deviceTheftApiEnabled = true;
                // Flags already enabled on newer builds skip the lookup
                dpmSecurityLevelWpaOnly = Build.VERSION.SDK_INT_FULL >= 3_700_002 || ap.getBooleanFlagValue(
                        "dpm_security_level_wpa_only", false);
                // Unlike the build-gated flag just above, this one consults the package on every
                // build.
                enableNullableAdminForAffiliationIds = ap.getBooleanFlagValue(
                        "enable_nullable_admin_for_affiliation_ids", false);
                enableSupervisionServiceSync = ap.getBooleanFlagValue(
                        "enable_supervision_service_sync", false);
                enableUserScopedResources = ap.getBooleanFlagValue(
                        "enable_user_scoped_resources", false);
                // This follows the same pattern as dpmSecurityLevelWpaOnly. Because ||
                // short-circuits, a build at or past 3_700_002 sets the field to true without
                // calling getBooleanFlagValue. On such a build the package's value for this name
                // is ignored, even if it is false.
                enforcingAdminExtraEnabled = Build.VERSION.SDK_INT_FULL >= 3_700_002 || ap.getBooleanFlagValue(
                        "enforcing_admin_extra_enabled", false);
                // Flags.enforcingAdminGetComponentNameEnabled() repeats this same build check
                // before reading the field. On a qualifying build, the public accessor therefore
                // returns true without reading this class at all.
                enforcingAdminGetComponentNameEnabled = Build.VERSION.SDK_INT_FULL >= 3_700_002 || ap.getBooleanFlagValue(
                        "enforcing_admin_get_component_name_enabled", false);
                esimManagementEnabled = true;
                excludeAllowlistedAdbProvisionedDo = ap.getBooleanFlagValue(
                        "exclude_allowlisted_adb_provisioned_do", false);
                headlessDeviceOwnerSingleUserEnabled = true;
                // This gate uses a lower threshold, 3_700_001, than the 3_700_002 used by the flags
                // around it. For example, on a build reporting an SDK_INT_FULL of 3_700_001, this
                // flag is true without a lookup, while dpmSecurityLevelWpaOnly and
                // enforcingAdminExtraEnabled still fall through to the package.
                introduceGenericProvisioningError = Build.VERSION.SDK_INT_FULL >= 3_700_001 || ap.getBooleanFlagValue(
                        "introduce_generic_provisioning_error", false);
                isMtePolicyEnforced = true;
                keychainSuppressCertificateSelections = ap.getBooleanFlagValue(
                        "keychain_suppress_certificate_selections", false);
                // This flag is fixed true, while lockscreenInfoCoexistence next to it is read from
                // the package. Each coexistence field is assigned on its own, with no link between
                // them.
                lockNowCoexistence = true;
                lockscreenInfoCoexistence = ap.getBooleanFlagValue(
                        "lockscreen_info_coexistence", false);
                // The gate is at 3_700_002. On older builds the result is exactly what the lookup
                // returns, which is false when the lookup falls back to its default.
                managedEsimOutgoingTransferPolicy = Build.VERSION.SDK_INT_FULL >= 3_700_002 || ap.getBooleanFlagValue(
                        "managed_esim_outgoing_transfer_policy", false);
                multiUserManagementDeviceProvisioning = ap.getBooleanFlagValue(
                        "multi_user_management_device_provisioning", false);
                multiUserManagementReporting = ap.getBooleanFlagValue(
                        "multi_user_management_reporting", false);
                multiUserManagementUserProvisioning = ap.getBooleanFlagValue(
                        "multi_user_management_user_provisioning", false);
                networkLogStreamingEnabled = ap.getBooleanFlagValue(
                        "network_log_streaming_enabled", false);
                // This fixed true sits between lookups, so a throw from the
                // networkLogStreamingEnabled lookup above leaves it false.
                onboardingBugreportV2Enabled = true;
                packageFailureSecurityLoggingEnabled = ap.getBooleanFlagValue(
                        "package_failure_security_logging_enabled", false);
                permissionManageAffiliationIds = ap.getBooleanFlagValue(
                        "permission_manage_affiliation_ids", false);
                permissionMigrationForZeroTrustApiEnabled = Build.VERSION.SDK_INT_FULL >= 3_700_002 || ap.getBooleanFlagValue(
                        "permission_migration_for_zero_trust_api_enabled", false);
                physicalSimPolicy = ap.getBooleanFlagValue(
                        "physical_sim_policy", false);
                policyEngineMigrationV2Enabled = true;
                // Only this parent flag is build-gated. The per-area fields that follow are plain
                // lookups with no build check. On a build at or past 3_700_002, this field reads
                // true while each of those can still be false. The initializer never combines the
                // parent with any of its children.
                policyStreamlining = Build.VERSION.SDK_INT_FULL >= 3_700_002 || ap.getBooleanFlagValue(
                        "policy_streamlining", false);
                // From here down to policyStreamliningWifiTetheringMinimumSecurityLevel, every
                // assignment is an independent package lookup that defaults to false. Adding a new
                // area means declaring a field above and adding one lookup here with the exact
                // flag name string.
                policyStreamliningAppInstall = ap.getBooleanFlagValue(
                        "policy_streamlining_app_install", false);
                policyStreamliningAppUninstall = ap.getBooleanFlagValue(
                        "policy_streamlining_app_uninstall", false);
                policyStreamliningApplicationPolicy = ap.getBooleanFlagValue(
                        "policy_streamlining_application_policy", false);
                policyStreamliningAssistContent = ap.getBooleanFlagValue(
                        "policy_streamlining_assist_content", false);
                policyStreamliningAutoTime = ap.getBooleanFlagValue(
                        "policy_streamlining_auto_time", false);
                policyStreamliningAutoTimeZone = ap.getBooleanFlagValue(
                        "policy_streamlining_auto_time_zone", false);
                policyStreamliningBluetooth = ap.getBooleanFlagValue(
                        "policy_streamlining_bluetooth", false);
                policyStreamliningCameraAccess = ap.getBooleanFlagValue(
                        "policy_streamlining_camera_access", false);
                policyStreamliningCellularDataUsage = ap.getBooleanFlagValue(
                        "policy_streamlining_cellular_data_usage", false);
                policyStreamliningContentCapture = ap.getBooleanFlagValue(
                        "policy_streamlining_content_capture", false);
                policyStreamliningContentProtection = ap.getBooleanFlagValue(
                        "policy_streamlining_content_protection", false);
                policyStreamliningDeveloperOptions = ap.getBooleanFlagValue(
                        "policy_streamlining_developer_options", false);
                policyStreamliningDisallowFactoryReset = ap.getBooleanFlagValue(
                        "policy_streamlining_disallow_factory_reset", false);
                policyStreamliningDisallowUsbFileTransfer = ap.getBooleanFlagValue(
                        "policy_streamlining_disallow_usb_file_transfer", false);
                policyStreamliningEasterEggs = ap.getBooleanFlagValue(
                        "policy_streamlining_easter_eggs", false);
                policyStreamliningEthernetState = ap.getBooleanFlagValue(
                        "policy_streamlining_ethernet_state", false);
                policyStreamliningFirstUseHints = ap.getBooleanFlagValue(
                        "policy_streamlining_first_use_hints", false);
                policyStreamliningIncomingAdb = ap.getBooleanFlagValue(
                        "policy_streamlining_incoming_adb", false);
                policyStreamliningKeyguardStatus = ap.getBooleanFlagValue(
                        "policy_streamlining_keyguard_status", false);
                policyStreamliningLockscreenMessage = ap.getBooleanFlagValue(
                        "policy_streamlining_lockscreen_message", false);
                policyStreamliningLoginScreen = ap.getBooleanFlagValue(
                        "policy_streamlining_login_screen", false);
                policyStreamliningLongSupportMessage = ap.getBooleanFlagValue(
                        "policy_streamlining_long_support_message", false);
                policyStreamliningLoopbackServer = ap.getBooleanFlagValue(
                        "policy_streamlining_loopback_server", false);
                policyStreamliningManagedWifiCredentialsSharing = ap.getBooleanFlagValue(
                        "policy_streamlining_managed_wifi_credentials_sharing", false);
                policyStreamliningMemoryTaggingExtension = ap.getBooleanFlagValue(
                        "policy_streamlining_memory_tagging_extension", false);
                policyStreamliningModesSync = ap.getBooleanFlagValue(
                        "policy_streamlining_modes_sync", false);
                policyStreamliningNearbyAppStreaming = ap.getBooleanFlagValue(
                        "policy_streamlining_nearby_app_streaming", false);
                policyStreamliningNearbyNotificationStreaming = ap.getBooleanFlagValue(
                        "policy_streamlining_nearby_notification_streaming", false);
                policyStreamliningNetworkLoggingEnabled = ap.getBooleanFlagValue(
                        "policy_streamlining_network_logging_enabled", false);
                policyStreamliningNetworkReset = ap.getBooleanFlagValue(
                        "policy_streamlining_network_reset", false);
                policyStreamliningPhysicalMediaAccess = ap.getBooleanFlagValue(
                        "policy_streamlining_physical_media_access", false);
                policyStreamliningPinnedLauncherItems = ap.getBooleanFlagValue(
                        "policy_streamlining_pinned_launcher_items", false);
                policyStreamliningPrinting = ap.getBooleanFlagValue(
                        "policy_streamlining_printing", false);
                policyStreamliningSafeBoot = ap.getBooleanFlagValue(
                        "policy_streamlining_safe_boot", false);
                policyStreamliningSecurityLoggingEnabled = ap.getBooleanFlagValue(
                        "policy_streamlining_security_logging_enabled", false);
                policyStreamliningSetTimeZone = ap.getBooleanFlagValue(
                        "policy_streamlining_set_time_zone", false);
                policyStreamliningShortSupportMessage = ap.getBooleanFlagValue(
                        "policy_streamlining_short_support_message", false);
                policyStreamliningSubscriptions = ap.getBooleanFlagValue(
                        "policy_streamlining_subscriptions", false);
                policyStreamliningSystemErrorDialogs = ap.getBooleanFlagValue(
                        "policy_streamlining_system_error_dialogs", false);
                policyStreamliningTaskContinuityHandoff = ap.getBooleanFlagValue(
                        "policy_streamlining_task_continuity_handoff", false);
                policyStreamliningTetheringSettings = ap.getBooleanFlagValue(
                        "policy_streamlining_tethering_settings", false);
                policyStreamliningUntrustedApps = ap.getBooleanFlagValue(
                        "policy_streamlining_untrusted_apps", false);
                policyStreamliningUsbDataSignaling = ap.getBooleanFlagValue(
                        "policy_streamlining_usb_data_signaling", false);
                policyStreamliningUsbDeviceAccess = ap.getBooleanFlagValue(
                        "policy_streamlining_usb_device_access", false);
                policyStreamliningUserConfiguredVpn = ap.getBooleanFlagValue(
                        "policy_streamlining_user_configured_vpn", false);
                policyStreamliningVerifyApps = ap.getBooleanFlagValue(
                        "policy_streamlining_verify_apps", false);
                policyStreamliningWifiDirect = ap.getBooleanFlagValue(
                        "policy_streamlining_wifi_direct", false);
                policyStreamliningWifiLocalOnlyHotspot = ap.getBooleanFlagValue(
                        "policy_streamlining_wifi_local_only_hotspot", false);
                policyStreamliningWifiNetworkSelection = ap.getBooleanFlagValue(
                        "policy_streamlining_wifi_network_selection", false);
                policyStreamliningWifiSsidPolicy = ap.getBooleanFlagValue(
                        "policy_streamlining_wifi_ssid_policy", false);
                policyStreamliningWifiState = ap.getBooleanFlagValue(
                        "policy_streamlining_wifi_state", false);
                // This is the last of the policyStreamlining lookups. Its long name string must
                // match the declared flag exactly, as with every lookup here.
                policyStreamliningWifiTetheringMinimumSecurityLevel = ap.getBooleanFlagValue(
                        "policy_streamlining_wifi_tethering_minimum_security_level", false);
                // This field is fixed true, but it comes after every policyStreamlining lookup, so
                // a throw from any one of them leaves it false.
                removeManagedProfileEnabled = true;
                requestBugreportForMum = ap.getBooleanFlagValue(
                        "request_bugreport_for_mum", false);
                // The gate is at 3_700_002, like the other build-gated coexistence flags. When the
                // build qualifies, these are decided before any lookup is attempted.
                resetPasswordWithTokenCoexistence = Build.VERSION.SDK_INT_FULL >= 3_700_002 || ap.getBooleanFlagValue(
                        "reset_password_with_token_coexistence", false);
                secondaryLockscreenApiEnabled = ap.getBooleanFlagValue(
                        "secondary_lockscreen_api_enabled", false);
                secureAdbRoleBypassing = Build.VERSION.SDK_INT_FULL >= 3_700_002 || ap.getBooleanFlagValue(
                        "secure_adb_role_bypassing", false);
                securityLogStreamingEnabled = ap.getBooleanFlagValue(
                        "security_log_streaming_enabled", false);
                // securityLogV2Enabled is fixed true, while securityLogStreamingEnabled just above
                // comes from a lookup, so the two can hold different values.
                securityLogV2Enabled = true;
                setApplicationRestrictionsCoexistence = Build.VERSION.SDK_INT_FULL >= 3_700_002 || ap.getBooleanFlagValue(
                        "set_application_restrictions_coexistence", false);
                // Both auto-time coexistence flags are fixed true. The policyStreamliningAutoTime
                // and policyStreamliningAutoTimeZone fields above, by contrast, are package
                // lookups.
                setAutoTimeEnabledCoexistence = true;
                setAutoTimeZoneEnabledCoexistence = true;
                setBackupServiceEnabledCoexistence = ap.getBooleanFlagValue(
                        "set_backup_service_enabled_coexistence", false);
                setKeyguardDisabledFeaturesCoexistence = Build.VERSION.SDK_INT_FULL >= 3_700_002 || ap.getBooleanFlagValue(
                        "set_keyguard_disabled_features_coexistence", false);
                // This is the lowest threshold in the block, 36_00_01. Any build reporting
                // 36_00_01 or more gets true here without a lookup, and that includes every build
                // that passes the 3_700_002 gates.
                setMtePolicyCoexistence = Build.VERSION.SDK_INT_FULL >= 36_00_01 || ap.getBooleanFlagValue(
                        "set_mte_policy_coexistence", false);
                setPermissionGrantStateCoexistence = Build.VERSION.SDK_INT_FULL >= 3_700_002 || ap.getBooleanFlagValue(
                        "set_permission_grant_state_coexistence", false);
                singleUserDeviceManagementModesConfigEnabled = ap.getBooleanFlagValue(
                        "single_user_device_management_modes_config_enabled", false);
                splitCreateManagedProfileEnabled = true;
                unifiedManagedDeviceApis = ap.getBooleanFlagValue(
                        "unified_managed_device_apis", false);
                userLoginAttemptSecurityLoggingEnabled = ap.getBooleanFlagValue(
                        "user_login_attempt_security_logging_enabled", false);
                userLogoutSecurityLoggingEnabled = ap.getBooleanFlagValue(
                        "user_logout_security_logging_enabled", false);
                wifiTetheringPasswordRequirementEnabled = ap.getBooleanFlagValue(
                        "wifi_tethering_password_requirement_enabled", false);
                // This is the last assignment inside the try. If control passes it, every field
                // holds its intended value, whether fixed, build-gated or looked up.
                xdrReportingEnabled = ap.getBooleanFlagValue(
                        "xdr_reporting_enabled", false);
        } catch (Throwable e) {
            // Catching Throwable rather than Exception also covers Errors thrown by the load or by
            // the lookups. If one escaped the static initializer, Java would raise
            // ExceptionInInitializerError, and later uses of the class, the Flags accessor among
            // them, would fail with NoClassDefFoundError.
            try { // logging itself may fail here
                // Only the throwable's toString is logged, with no stack trace. The fields stay as
                // they were when the throw happened. Nothing retries the load, so those values
                // hold for the life of the class.
                Log.e("FeatureFlagsImpl", e.toString());
            } catch (Throwable ignored) {}
        }
    }
}
