/*
 * Marker type that every registry-managed service must implement.
 */
package red.service

interface IService
