package com.cymevel.util;

/**
 * 常量。QH_HTTPS_CER_BYTES 是 HttpUtils 对 .360.cn 域名信任的内置证书。
 * Placeholder: the real certificate is not in this code base; this is one self-signed X.509
 * certificate made once with keytool, as PEM text.
 */
public class CommonConstants
{
    public static final byte[] QH_HTTPS_CER_BYTES = ("-----BEGIN CERTIFICATE-----\n"
            + "MIIBRjCB7KADAgECAgkAv5n7s/n7GqEwCgYIKoZIzj0EAwIwFjEUMBIGA1UEAxML\n"
            + "cGxhY2Vob2xkZXIwIBcNMjYxMjE2MTYzOTA4WhgPMjEyNjExMjIxNjM5MDhaMBYx\n"
            + "FDASBgNVBAMTC3BsYWNlaG9sZGVyMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAE\n"
            + "rOVMy8l+km0RJLawPKhuxF/a4mJ3jwdPU7Uf/PsRMrQdKXv38jCjy1Sxc7WjS9C9\n"
            + "//+XNTEEX6Un2hpSp2RK06MhMB8wHQYDVR0OBBYEFI7vYLN5diMoYDYKYlaKBpC9\n"
            + "Yk2rMAoGCCqGSM49BAMCA0kAMEYCIQC6NbeOdj/4bQFynFxtNvK2QWTb4P4Ns/Cj\n"
            + "Ma7PB4sCqgIhAMohR0O+LLhtmFKcqMEo/lyA1G1fDIwuduNm8Re+JP00\n"
            + "-----END CERTIFICATE-----\n").getBytes();
}
