/*
 * Commands for a PSAM card: power on, reset for its ATR, exchange APDUs, power off.
 */
package com.dralero.sdk;

/**
 * PSAM基础命令接口
 */
public interface IPsam {
    public boolean open();//psam设备上电操作
    public boolean close();//psam设备断电操作
    public byte[] reset();//psam设备复位操作，返回Atr相应字节

    public byte[] sendApdu(byte[] apduCommand);//向PSAM设备发送Apdu命令，接受PSAM设备返回相应字节
}
